package com.seltalix.sdk;

// SKELETON
public class IndomogActivity extends UnipinActivity {
}
