/*
 * Sorts language tags against de_DE: the exact language and country come first, then the bare
 * language, then the same language with another country, then the empty tag, then other languages;
 * toLocale also accepts a hyphen as the separator.
 */
package com.valvanix.pos.SetupPOS;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvanix.pos.SetupPOS.util.LocaleComparator;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Which label or locale fits the current locale best. */
class LocaleComparatorTest
{
	@Test
	void sameCountryThenSameLanguageThenNoneThenOthers()
	{
		List<String> langs = Arrays.asList("ja", "", "de", "de_CH", "de-DE");
		langs.sort(new LocaleComparator(new Locale("de", "DE")));
		assertEquals(Arrays.asList("de-DE", "de", "de_CH", "", "ja"), langs);
		assertEquals(new Locale("en", "US"), LocaleComparator.toLocale("en-US"));
	}
}
