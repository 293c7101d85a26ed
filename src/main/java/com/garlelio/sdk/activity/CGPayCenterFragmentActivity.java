package com.garlelio.sdk.activity;

/**
 * Pay center for LANDSCAPE: the same page as {@link PayPortraitActivity}.
 */
public class CGPayCenterFragmentActivity extends PayPortraitActivity {
}
