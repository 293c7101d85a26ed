package com.garlelio.sdk.api;

/**
 * Held by the SDK for the game bar's red points; nothing calls into it yet.
 */
public class RedPointManager {
}
