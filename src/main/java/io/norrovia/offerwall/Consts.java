package io.norrovia.offerwall;

public class Consts {
    /**
     * Offerwall base address. UriBuilderService repeats this literal instead of reading the
     * constant.
     */
    public static final String WEB_BASE_URL = "https://trk301.com/offerwall";
}
