package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer builder's SimpleRegistryManager service: reads the Windows
 * registry. The host (installer.example.ExampleHost) implements it.
 */
public interface SimpleRegistryManager
{
	/** The value under the key, null when there is none. */
	Object getRegistryKeyValue(String strKey, String strValueName);
}
