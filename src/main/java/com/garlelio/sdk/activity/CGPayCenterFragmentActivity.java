package com.garlelio.sdk.activity;

/**
 * Pay center for direction 0: the same page as {@link PayPortraitActivity}.
 */
public class CGPayCenterFragmentActivity extends PayPortraitActivity {
}
