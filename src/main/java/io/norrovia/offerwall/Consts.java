package io.norrovia.offerwall;

public class Consts {
    /**
     * Offerwall base address; UriBuilderService adds the query to it.
     */
    public static final String WEB_BASE_URL = "https://trk301.com/offerwall";
}
