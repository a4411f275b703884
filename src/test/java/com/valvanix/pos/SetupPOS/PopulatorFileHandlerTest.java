/*
 * Checks PopulatorFileHandler reading and writing the jpos.config.populatorFile value of the
 * JavaPOS properties entry, both inside a jar and as a file in a folder. get returns the value
 * still escaped as stored, decode removes the properties-file escapes, and set rewrites only that
 * line, adding it when it is missing.
 */
package com.valvanix.pos.SetupPOS;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvanix.pos.SetupPOS.util.PopulatorFileHandler;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The populatorFile of the jpos.properties JavaPOS reads, in a jar (as the installer passes it) or beside it. */
class PopulatorFileHandlerTest
{
	@TempDir
	Path dir;

	@Test
	void readsDecodesAndSetsTheValueInsideAJarKeepingTheOtherEntriesAndLines() throws Exception
	{
		Path jar = dir.resolve("jpos111.jar");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar.toFile())))
		{
			out.putNextEntry(new ZipEntry("jpos/JposConst.class"));
			out.write(1);
			// The entry is named by the handler's own PROPERTIES constant, so the test follows any
			// change to that path.
			out.putNextEntry(new ZipEntry(PopulatorFileHandler.PROPERTIES));
			// Written in ISO-8859-1, the encoding of properties files; the stored value is
			// C\:\\POS\\jpos.xml, with a backslash before the colon and before each backslash.
			out.write("# JavaPOS\njpos.config.populatorFile = C\\:\\\\POS\\\\jpos.xml\njpos.util.tracing=OFF\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		String raw = PopulatorFileHandler.get(jar.toString());
		assertEquals("C\\:\\\\POS\\\\jpos.xml", raw);
		// Decoding removes one level of escapes: C\: becomes C: and each \\ becomes a single
		// backslash.
		assertEquals("C:\\POS\\jpos.xml", PopulatorFileHandler.decode(raw));

		// The new value contains a space and is written as is; the class entry survives too, so
		// the jar still holds two entries.
		PopulatorFileHandler.set("/opt/my pos/jpos.xml", jar.toString());
		assertEquals("/opt/my pos/jpos.xml", PopulatorFileHandler.decode(PopulatorFileHandler.get(jar.toString())));
		try (ZipFile zip = new ZipFile(jar.toFile()))
		{
			assertEquals(2, zip.size());
			String text = new String(zip.getInputStream(zip.getEntry(PopulatorFileHandler.PROPERTIES)).readAllBytes(), StandardCharsets.ISO_8859_1);
			// Only the rewritten line loses its spaces around '='; the comment line and the other
			// property stay exactly as they were.
			assertEquals("# JavaPOS\njpos.config.populatorFile=/opt/my pos/jpos.xml\njpos.util.tracing=OFF\n", text);
		}
	}

	@Test
	void aFolderWithoutTheValueGetsItAdded() throws Exception
	{
		// With no properties file in the folder, get returns an empty string, just as decode does
		// for null.
		assertEquals("", PopulatorFileHandler.get(dir.toString()));
		assertEquals("", PopulatorFileHandler.decode(null));
		// set creates the file holding the single line when none exists.
		PopulatorFileHandler.set("jpos.xml", dir.toString());
		assertEquals("jpos.config.populatorFile=jpos.xml\n", Files.readString(dir.resolve(PopulatorFileHandler.PROPERTIES)));
	}
}
