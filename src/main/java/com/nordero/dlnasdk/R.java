package com.nordero.dlnasdk;

public final class R {
    private R() {}
}
