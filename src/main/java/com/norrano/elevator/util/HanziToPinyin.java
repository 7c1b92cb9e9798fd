package com.norrano.elevator.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits text into tokens: runs of Latin letters/digits kept as they are, each Chinese character
 * turned into its pinyin (upper case, without tones, through ICU's Han-Latin transliteration), and
 * other characters kept as they are.
 */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** The original text of the token. */
        public String source;
        /** Its pinyin for a Chinese character, else the source. */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin sInstance;

    private final Transliterator mToPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += Character.charCount(cp);
            if (cp < 0x80 && Character.isLetterOrDigit(cp)) {
                latin.append(ch);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                tokens.add(new Token(Token.PINYIN, ch, mToPinyin.transliterate(ch).trim()));
            } else if (!Character.isWhitespace(cp)) {
                tokens.add(new Token(Token.UNKNOWN, ch, ch));
            }
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }
}
