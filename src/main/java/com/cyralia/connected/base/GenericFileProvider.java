/*
 * Empty FileProvider subclass; all its behaviour comes from the androidx base class.
 */
package com.cyralia.connected.base;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider
{
}
