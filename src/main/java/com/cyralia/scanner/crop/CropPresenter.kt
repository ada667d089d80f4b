package com.cyralia.scanner.crop

/**
 * Package-level constant, so any file in this package can read it without a CropPresenter.
 */
const val IMAGES_DIR: String = "smart_scanner"
