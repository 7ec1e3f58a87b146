package com.selberix.wegame.user.relation.friendsort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits a string into tokens, one per character: a Han character becomes a PINYIN token whose
 * target is its first reading (pinyin4j), any other character a token that keeps its source.
 */
public class PinyinConverter {

    private static final PinyinConverter INSTANCE = new PinyinConverter();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static PinyinConverter getInstance() {
        return INSTANCE;
    }

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            Token token = new Token();
            token.source = String.valueOf(c);
            token.type = c < 0x80 ? Token.LATIN : Token.UNKNOWN;
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings != null && readings.length > 0) {
                    token.type = Token.PINYIN;
                    token.target = readings[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format is fixed above, so this does not happen.
            }
            tokens.add(token);
        }
        return tokens;
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;
    }
}
