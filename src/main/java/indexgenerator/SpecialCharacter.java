package indexgenerator;

/**
 * This class defines what characters are special characters. It also contains the
 * method to distinguish if a supplied String is a special character.
 * Not all special characters are sorted.
 *
 */
public class SpecialCharacter {

    /**
     * Converts the provided String (if a single letter is supplied) to a character.
     *
     * If more then 1 character is supplied in the String, then a null-character
     * is returned.
     *
     * @param text A String to be converted to a character
     * @return A character representation of the supplied String
     */
    public static char characterFromString(String text) {

        // Starts as the null character (0), so an empty string or one of two or more characters
        // returns 0. A null argument throws at length().
        char result = 0;

        // Only perform conversion if one 1 character is supplied
        if (text.length() == 1) {
            // Reads a single UTF-16 unit only. A supplementary character is two units long, so it
            // falls through and 0 is returned.
            result = text.charAt(0);
        }

        return result;
    }

    /**
     * Determines if the supplied character is in the Alphabetic Presentation Forms block.
     *
     * @param c A character
     * @return True of the character is in the Alphabetic Presentation Forms block,
     * false otherwise
     */
    public static boolean SpecicalAlphabeticPresentationForms(char c) {
        // The char is widened to its unsigned code unit, 0 to 0xFFFF, so it can be compared with
        // the hex block bounds.
        int x = c;
        // Alphabetic Presentation Forms
        boolean result = x >= 0xFB00 && x <= 0xFB4F;
        return result;
    }
    
    /**
     * Determines if the supplied character is a letter in the
     * Latin-1 Supplement block.
     *
     * @param c A character
     * @return True of the character is a letter in the Latin-1 Supplement block,
     * false otherwise
     */
    public static boolean SpecialLatin1SupplementLetter(char c) {
        int x = c;
        // Below 0xA0 only these single code units count. Every other value from 0x80 to 0x9F
        // returns false.
        boolean i = x == 0x80 || x == 0x83 || x == 0x8A || x == 0x8E || x == 0x9A || x == 0x9E || x == 0x9F;
        boolean j = x == 0xA1 || x == 0xAA || x == 0xB5;
        // The three ranges leave gaps at 0xD7 and 0xF7, so those two code units are not letters.
        boolean k = (x >= 0xC0 && x <= 0xD6) || (x >= 0xD8 && x <= 0xF6) || (x >= 0xF8 && x <= 0xFF);
        boolean result = i || j || k;
        return result;
    }
    
    /**
     *
     * Determines if the supplied character is a letter in the
     * Latin Extended-A block.
     *
     * @param c A character
     * @return True if the character is in the Latin Extended-A block, false otherwise
     */
    public static boolean SpecialLatinExtendedALetter(char c) {
        int x = c;
        // Every code unit in the block counts, inclusive at both ends.
        boolean result = x >= 0x100 && x <= 0x17F;
        return result;
    }

    /**
     *
     * Determines if the supplied character is a letter in the
     * Latin Extended-B block.
     *
     * @param c A character
     * @return True if the character is in the Latin Extended-B block, false otherwise
     */    
     
    public static boolean SpecialLatinExtendedBLetter(char c) {
        int x = c;
        // NB: The click letters 0x01C0 to 0x01C3 are excluded
        boolean result = x >= 0x0180 && x <= 0x024F && !(x >= 0x01C0 && x <= 0x01C3);
        return result;
    }

    /**
     * 
     * Determines if the supplied character is a letter in the
     * IPA Extensions block.
     *
     * @param c A character
     * @return True if the character is in the IPA Extensions block, false otherwise
     */
    public static boolean SpecialIPAExtensionsLetter(char c) {
        int x = c;
        // This range starts one above the Latin Extended-B upper bound of 0x024F. Together the two
        // checks cover 0x0180 to 0x02AF except the excluded 0x01C0 to 0x01C3.
        boolean result = x >= 0x0250 && x <= 0x02AF;
        return result;
    }

    /**
     *
     * Determines if the supplied character is a letter in the
     * Spacing Modifier Letters block.
     *
     * @param c A character
     * @return True if the character is in the Spacing Modifier Letters block, false otherwise
     */    
    
    public static boolean SpecialSpacingModifierLetters(char c) {
        int x = c;
        // Only parts of the block count: 0x02B0 to 0x02B8, 0x02E0 to 0x02E3 and 0x02EA. For
        // example, 0x02B9 and 0x02E4 return false.
        boolean result = (x >= 0x02B0 && x <= 0x02B8) || (x >= 0x02E0 && x <= 0x02E3) || x == 0x02EA;
        return result;
    }

    /**
     *
     * Determines if the supplied character is a letter in the
     * Latin Extended Additional Letters block.
     *
     * @param c A character
     * @return True if the character is in the Latin Extended Additional Letters block, false otherwise
     */
    public static boolean SpecialLatinExtendedAdditionalLetter(char c) {
        int x = c;
        boolean result = x >= 0x1E00 && x <= 0x1EFF;
        return result;
    }

    /**
     * Determines if the supplied character is a letter in the Cyrillic block
     *
     * @param c A character
     * @return True if the character is a Cyrillic letter, false otherwise
     */
    public static boolean SpecialCyrillic(char c) {
        int x = c;
        // The whole block from 0x400 to 0x4FF counts, so non-letter code units in it return true
        // as well.
        boolean result = x >= 0x400 && x <= 0x4FF;
        return result;
    }
    
    /**
     * Determines if the supplied character is a special letter (ie not an English letter)
     *
     * @param c A character
     * @return True if the character is a special letter, false otherwise
     */
    public static boolean isSpecialLetter(char c) {
        
        // Use method for each special character group
        boolean result = SpecicalAlphabeticPresentationForms(c) ||
                SpecialLatin1SupplementLetter(c) ||
                SpecialLatinExtendedALetter(c) ||
                SpecialLatinExtendedBLetter(c) ||
                SpecialIPAExtensionsLetter(c) ||
                SpecialSpacingModifierLetters(c) ||
                SpecialLatinExtendedAdditionalLetter(c) ||
                SpecialCyrillic(c);
        
        // Every range checked here starts at 0x80 or above, so a to z and A to Z are never special
        // letters. NumberForms is not part of this check.
        return result;
    }

    /**
     * Determines if the supplied characher is in the Number forms block.
     *
     * @param c A character
     * @return True if the character is in the Number forms block, false otherwise
     */
    public static boolean NumberForms(char c) {
        int x = c;
        // Inclusive range 0x2150 to 0x215E. None of the letter or number checks in this class use
        // it.
        boolean result = x >= 0x2150 && x <= 0x215E;
        return result;
    }

    /**
     * Determines whether a character is a basic English letter, ie 
     * in the range a-z or A-Z.
     *
     * @param c A character
     * @return True if the character is an English letter, false otherwise
     */
    public static boolean isEnglishLetter(char c) {
        // ASCII letters only. Accented letters are handled by isSpecialLetter.
        boolean result = (c >= 'a' && c <= 'z')
                || (c >= 'A' && c <= 'Z');
        return result;
    }

    /**
     * Determines whether a character is an English letter (ie not a number or other
     * character) or a special character (ie not an english letter)
     *
     * @param c A character
     * @return True if the character is any letter, false otherwise
     */
    public static boolean isAnyLetter(char c) {
        // The two tests cannot both be true, because the special ranges all lie above the ASCII
        // letters.
        return isEnglishLetter(c) || isSpecialLetter(c);
    }

    /**
     * Determines if the supplied chacacter is a number between 0 and 9.
     *
     * @param c A character
     * @return True if the character is a number, false otherwise
     */
    public static boolean isNumber(char c) {
        // ASCII digits only. Digits from other scripts and Number Forms characters return false.
        boolean number = c >= '0' && c <= '9';
        return number;
    }

    /**
     * Determines if the supplied character is an English letter, a special
     * letter, or a number.
     *
     * @param c A character
     * @return True if the character is a number, true if the character is a letter,
     * false otherwise
     */
    public static boolean isAnyLetterOrNumber(char c) {
        return isAnyLetter(c) || isNumber(c);
    }

    /**
     * Determines if the supplied character is some sort of apostrophe
     * mark.
     *
     * @return True if the character is an apostrophe, false otherwise
     */
    public static boolean isApostrophe(char c) {
        // The curly apostrophe is also the code unit that containsApostrophe looks for.
        char apostropheCurly = 0x2019;
        return (c == '\'' || c == apostropheCurly);
    }

    /**
     * Determines if the supplied character is some sort of hyphen mark.
     *
     * @return True if the character is a hyphen, false otherwise
     */
    public static boolean isHyphen(char c) {
        // 0x00AD is not one of the accepted Latin-1 Supplement letters, so the soft hyphen counts
        // only as a hyphen.
        char softHyphen = (char) 0x00AD;
        char enDash = (char) 0x2013;
        return (c == '-' || c == softHyphen || c == enDash);
    }

    /**
     * Determines if a string contains a hyphen and nothing else.
     *
     * @param s A string
     * @return True if the string contains a hyphen and nothing else, false otherwise
     */
    public static boolean isHyphen(String s) {

        // An empty string, or one of two or more characters such as "--", is not a hyphen. A null
        // argument throws here.
        if (s.length() != 1) {
            return false;
        }

        return isHyphen(s.charAt(0));
    }

    /**
     * Determines if the supplied character is a valid character in a
     * word, ie a letter, an apostrophe, hyphen or a number.
     *
     * @return True if the character is a valid word character, false otherwise
     */
    public static boolean isValidWordCharacter(char c) {
        // Letters, digits, apostrophes and hyphens are word characters, so "don't" and "x-ray"
        // each stay one run of word characters.
        return isAnyLetterOrNumber(c) || isApostrophe(c) || isHyphen(c);
    }

    /**
     * Determines if the supplied character is a period or a comma
     *
     * @param c A character
     * @return True if the character is a period or a comma
     */
    public static boolean isPeriodOrComma(char c) {
        return c == '.' || c == ',';
    }

    /**
     * Determines if the supplied string contains a sentence terminator,
     * ie 'a period, 'a question mark', 'an exclamation point'
     *
     * @param s A string
     * @return True if the string contains a sentence terminator, false otherwise
     */
    public static boolean containsSentenceTerminator(String s) {
        // Matches anywhere in the string, so "3.5" and "e.g" both count as containing a
        // terminator.
        return s.contains(".")
                || s.contains("?")
                || s.contains("!")
                || s.contains("\u2E3C"); // Stenographic full stop
    }

    /**
     * Determines if the supplied string contains a single quote,
     * or an apostrophe.
     *
     * @param s A string
     * @return True if the string contains a single quote or an apostrophe,
     * false otherwise
     */
    public static boolean containsApostrophe(String s) {
        // Matches anywhere in the string, for example "it's" and "'quoted".
        return s.contains("'") || s.contains("\u2019");
    }

    /**
     * Determines if the supplied string contains any English letters or
     * special letters.
     *
     * @param s A string
     * @return True if the string contains one or more English letters or
     * special letters, false otherwise
     */
    public static boolean containsLetter(String s) {

        // Parse each character and check if it is a letter
        char[] ca = s.toCharArray();
        // Stops at the first letter found. An empty string gives false.
        for (char c : ca) {
            if (isAnyLetter(c)) {
                return true;
            }
        }

        // If no letters were encountered, then return false
        return false;
    }

    /**
     * Determines if the supplied string contains any digits from 0 to 9.
     *
     * @param s A string
     * @return True if the string contains one or more digits from 0 to 9
     * false otherwise
     */
    public static boolean containsNumber(String s) {

        // Parse each character and check if it is a number
        char[] ca = s.toCharArray();
        // Stops at the first digit found. An empty string gives false.
        for (char c : ca) {
            if (isNumber(c)) {
                return true;
            }
        }

        // If no numbers were encountered, then return false
        return false;
    }

    /**
     * Determines if the supplied string contains both English letters or
     * special letters, as well as numbers between 0 and 9.
     *
     * @param s A string
     * @return True if the string contains both letters as well as
     * numbers, false otherwise
     */
    public static boolean isAlphaNumberical(String s) {
        // Both tests must pass: "A4" gives true, while "44", "AB" and "" give false.
        return containsLetter(s) && containsNumber(s);
    }
}
