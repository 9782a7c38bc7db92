package io.norrovia.offerwall;

public final class R {
    private R() {}
}
