package com.solrenia.seach.activity;

/**
 * Scan screen for the phone's external storage, opened from the recycle bin: the SD card
 * screen's start, on the folder ScanPathResolver gives every page but SDcardActivity itself.
 */
public class ScanActivity extends SDcardActivity {
}
