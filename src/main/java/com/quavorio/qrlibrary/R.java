package com.quavorio.qrlibrary;

public final class R {
    private R() {
    }
}
