/*
 * Groups string constants used as Bundle keys, challenge keys and request parameter keys for the
 * Aegis flow. The parameter group offers the datagram key in both lower-case and camel-case
 * spellings.
 */
package com.selberix.library.aegis;

public interface AegisKeys {

    interface BundleKeys {
        /**
         * 阿基斯信息
         */
        String BUNDLE_AEGIS_INFO = "bundle_aegis_info";
        /**
         * 阿基斯结果
         */
        String BUNDLE_AEGIS_RESULT = "bundle_aegis_result";
    }

    interface ChallengeKeys {
        String CHALLENGE_INFO = "challengeInfo";
    }

    interface ParamKeys {

        String CHALLENGE_DATA = "challengeData";
        String AEGIS_PARAM = "aegisParam";
        String DATAGRAM = "datagram";
        String DATAGRAM_CAMEL = "dataGram";

    }

}
