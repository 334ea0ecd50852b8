/*
 * Loads eleven bundled word lists, one per language constant, into arrays of first-letter buckets
 * at construction, reporting progress through Status. A lookup lowercases the word, strips a
 * leading elided letter for the French list, binary-searches for the bucket of its first character
 * and then binary-searches that bucket's sorted words. inAnyDictionary tries the eight main
 * languages and then the three others, stopping at the first hit. Static helpers turn constants
 * into display names and recognise English contraction endings after an apostrophe. Every list is
 * loaded before the constructor returns, so lookups need a fully constructed instance.
 */
package indexgenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.UIManager;

/**
 * Loads the bundled dictionaries when constructed.
 *
 * The programmer can determine if a word is in a dictionary, and get
 * descriptive information about it, such as the number and language for a given
 * list of supported dictionaries.
 *
 */
public class Dictionary {
    private static final boolean LOG_ON = false;
    private static final Logger LOG =
            SimpleConsoleLogger.getLogger(LOG_ON);

    /**
     * Constants 0 to 7 index LANGUAGES, ABBREVIATIONS, DESCRIPTIONS and COMMON_WORDS_FILES in the
     * same order; 8 to 10 continue the numbering, so the OTHER_ arrays are indexed by the constant
     * minus 8.
     */
    public static final int en = 0;
    public static final int es = 1;
    public static final int fr = 2;
    public static final int de = 3;
    public static final int it = 4;
    public static final int pt_BR = 5;
    public static final int da = 6;
    public static final int sv = 7;

    public static final int mk = 8;
    public static final int tr = 9;
    public static final int ru = 10;

    /**
     * inAnyDictionary searches in this order, so moving an entry changes which language is checked
     * first.
     */
    public static final int[] LANGUAGES
            = new int[]{en, es, fr, de, it, pt_BR, da, sv};

    public static final int[] OTHER_LANGUAGES
            = new int[]{mk, tr, ru};

    public static final String[] ABBREVIATIONS
            = new String[]{"en", "es", "fr", "de", "it", "pt_BR", "da", "sv"};

    public static final String[] OTHER_ABBREVIATIONS
            = new String[]{"mk", "tr", "ru"};

    public static final String[] DESCRIPTIONS
            = new String[]{"English", "Español", "Français", "Deutsch", "Italiano",
                "Português", "Dansk", "Svenska"};

    public static final String[] OTHER_DESCRIPTIONS
            = new String[]{"Macedonian", "Turkish", "Russian"};

    public static final String[] LanguageArray = new String[]{"Language",
        "Idioma", "Langue", "Sprache", "Lingua", "Sprog", "Språk"};

    private static final String FILE_en = "english.dic";
    private static final String FILE_es = "spanish.dic";
    private static final String FILE_fr = "french.dic";
    private static final String FILE_de = "german.dic";
    private static final String FILE_it = "italian.dic";
    private static final String FILE_pt_BR = "portuguese.dic";
    private static final String FILE_da = "danish.dic";
    private static final String FILE_sv = "swedish.dic";

    private static final String FILE_mk = "macedonian.dic";
    private static final String FILE_tr = "turkish.dic";
    private static final String FILE_ru = "russian.dic";

    /**
     * Indexed by the main language constants 0 to 7 only; there are no entries for the three other
     * languages.
     */
    public static final String[] COMMON_WORDS_FILES
            = new String[]{"common_english.txt",//0
                "common_spanish.txt",//1
                "common_french.txt",//2
                "common_german.txt",//3
                "common_italian.txt",//4
                "common_portuguese.txt",//5
                "common_danish.txt",//6
                "common_swedish.txt"}; //7

    /**
     * Receives a progress message before each word list is read.
     */
    private final Status status;
    /**
     * Each array is sorted by first letter and holds one Letter per distinct first character of
     * the lowercased words in that list.
     */
    private final Letter[] dictionary_en;
    private final Letter[] dictionary_es;
    private final Letter[] dictionary_fr;
    private final Letter[] dictionary_de;
    private final Letter[] dictionary_it;
    private final Letter[] dictionary_pt_BR;
    private final Letter[] dictionary_da;
    private final Letter[] dictionary_sv;

    private final Letter[] dictionary_mk;
    private final Letter[] dictionary_tr;
    private final Letter[] dictionary_ru;

    public Dictionary(Status status) throws IOException {
        this.status = status;

        // Lists load one after another on the calling thread, in constant order, so the status
        // text finally names the last language loaded.
        dictionary_en = loadDictionary(en);
        dictionary_es = loadDictionary(es);
        dictionary_fr = loadDictionary(fr);
        dictionary_de = loadDictionary(de);
        dictionary_it = loadDictionary(it);
        dictionary_pt_BR = loadDictionary(pt_BR);
        dictionary_da = loadDictionary(da);
        dictionary_sv = loadDictionary(sv);

        dictionary_mk = loadDictionary(mk);
        dictionary_tr = loadDictionary(tr);
        dictionary_ru = loadDictionary(ru);
    }

    /**
     * Determines if a word is in any dictionary.
     *
     * @param word
     * @return
     */
    public boolean inAnyDictionary(String word) {
        // Both loops stop at the first true; a word found only in the Spanish list ends the search
        // at index 1 without reading later lists.
        boolean found = false;

        for (int i = 0; (i < LANGUAGES.length) && (!found); i++) {
            found = inDictionary(word, LANGUAGES[i]);
        }
        for (int i = 0; (i < OTHER_LANGUAGES.length) && (!found); i++) {
            found = inDictionary(word, OTHER_LANGUAGES[i]);
        }
        return found;
    }

    /**
     * Determine if a word is in the dictionary specified.
     *
     * @param word
     * @param language
     * @return
     */
    public boolean inDictionary(String word, int language) {
        // Accepts 0 to 10; anything else returns false here rather than falling through to English
        // in getDictionary.
        if ((language < 0)
                || (language >= (LANGUAGES.length + OTHER_LANGUAGES.length))) {
            return false;
        }
        
        LOG.log(Level.INFO, "Checking Dictionary: {0}",
                getName(language));
        
        Letter[] dictionary = getDictionary(language);
        // The stored words are lowercased at load time, so lowercasing the query makes the lookup
        // case-insensitive.
        String w = word.toLowerCase();
        if (language == fr) {
            w = convertFrench(w);
        }
        // The probe Letter compares by first character only, so this search finds the bucket for
        // w's first character; a negative index means no word in this list starts with it. An
        // empty query makes every comparison return -1, so it is never found.
        int i = Arrays.binarySearch(dictionary, new Letter(w));
        if (i < 0) {
            return false;
        }
        // A second binary search inside the bucket checks for the exact word.
        boolean result = dictionary[i].in(w);
        
        LOG.log(Level.INFO, "Letter: {0} Word: {1} - {2}",
                new Object[]{dictionary[i].getLetter(), w, result});
        
        return result;
    }

    /**
     * In French, a single leading letter followed by an apostrophe (such as
     * "l'") is removed, so the rest of the word is looked up on its own.
     *
     * @param word
     * @return
     */
    private String convertFrench(String word) {
        String result = word;
        // Example: "l'homme" has an apostrophe at index 1 between the letters l and h, so "homme"
        // is looked up; "aujourd'hui" is kept whole because its second character is not an
        // apostrophe, and words of two characters or fewer are never changed.
        if (SpecialCharacter.containsApostrophe(word) && (word.length() > 2)) {
            char first = word.charAt(0);
            char second = word.charAt(1);
            char third = word.charAt(2);
            if (SpecialCharacter.isApostrophe(second)){
                if (SpecialCharacter.isAnyLetter(first)
                        && SpecialCharacter.isAnyLetter(third)) {
                    result = word.substring(2);
                }
            }
        }
        return result;
    }

    /**
     * Load the dictionary file from the bundled resources. The words are
     * grouped by first character into a 2-dimensional ArrayList of Strings,
     * then turned into a sorted array of Letters.
     *
     * @param language
     * @return
     *
     * @throws IOException
     */
    private Letter[] loadDictionary(int language) throws IOException {
        //create a 2-d ArrayList so we can sort on the first char
        ArrayList<ArrayList<String>> dictionary = new ArrayList<>();

        // The message template comes from the UIManager defaults, and its {1} placeholder receives
        // the language name.
        status.setText(UIManager.getString("Dictionary.loadDictionary_statusMsg")
                .replace("{1}", getName(language)));

        // The resource path is relative to Main's package, and the file is read as UTF-8.
        InputStream stream =
                Main.class.getResourceAsStream("dictionary/" + getFile(language));
        BufferedReader in
                = new BufferedReader(new InputStreamReader(stream, "UTF8"));

        String w;
        for (w = in.readLine(); w != null; w = in.readLine()) {
            // Blank lines are skipped because the bucketing below reads the first character.
            if (w.length() <= 0) {
                continue;
            }
            String word = w.toLowerCase();

            // The bucket key is the first character of the lowercased word; existing buckets are
            // scanned linearly against the first character of their first word, which always
            // exists because each bucket is created holding one word.
            char c = word.charAt(0);
            boolean foundLetter = false;
            //look for ArrayList for that first character
            {
                int i = 0;
                while ((i < dictionary.size()) && (!foundLetter)) {
                    if (c == dictionary.get(i).get(0).charAt(0)) {
                        foundLetter = true;
                    } else {
                        i++;
                    }
                }
                if (foundLetter) {
                    //dictionary.get(i) is a ArrayList<String> to add to
                    ArrayList<String> letter = dictionary.get(i);
                    letter.add(word);
                } else {
                    //need to add a new ArrayList
                    ArrayList<String> letter = new ArrayList<>();
                    letter.add(word);
                    dictionary.add(letter);
                }
            }
        }
        in.close();
        stream.close();

        //sort elements
        ArrayList<Letter> letters = new ArrayList<>();
        // Each Letter constructor sorts its bucket's words in place, which the binary search in
        // Letter.in relies on.
        dictionary.stream().forEach((letter) -> {
            letters.add(new Letter(letter));
        });
        // Orders buckets by their one-character letter using String comparison, the order the
        // binary search in inDictionary needs.
        Collections.sort(letters);

        //adds a performance bump on search
        return letters.toArray(new Letter[letters.size()]);
    }

    private Letter[] getDictionary(int language) {
        Letter[] dictionary;

        // English and any unlisted value both map to the English list, but inDictionary rejects
        // out-of-range values before calling this.
        switch (language) {
            case es:
                dictionary = dictionary_es;
                break;
            case fr:
                dictionary = dictionary_fr;
                break;
            case de:
                dictionary = dictionary_de;
                break;
            case it:
                dictionary = dictionary_it;
                break;
            case pt_BR:
                dictionary = dictionary_pt_BR;
                break;
            case da:
                dictionary = dictionary_da;
                break;
            case sv:
                dictionary = dictionary_sv;
                break;

            case mk:
                dictionary = dictionary_mk;
                break;
            case tr:
                dictionary = dictionary_tr;
                break;
            case ru:
                dictionary = dictionary_ru;
                break;

            case en:
            default:
                dictionary = dictionary_en;
        }
        return dictionary;
    }

    /**
     * Return the dictionary description based on a dictionary constant.
     *
     * @param language this is different from the abbreviation in JavaDoc, JUnit
     * tests, parameter names and the like.
     * @return
     */
    public static String getName(int language) {
        // Constants 0 to 7 are looked up under the UIManager key "Dictionary." plus the native
        // description, so 1 reads "Dictionary.Español"; 8 to 10 return the English name
        // untranslated, so 9 gives "Turkish"; anything else returns the "Dictionary.Unknown"
        // value.
        String name = UIManager.getString("Dictionary.Unknown");
        if ((language >= 0) && (language < DESCRIPTIONS.length)) {
            name = DESCRIPTIONS[language];
            return UIManager.getString("Dictionary." + name);
        } else if ((language >= DESCRIPTIONS.length)
                && (language <
                (DESCRIPTIONS.length + OTHER_DESCRIPTIONS.length))) {
            name = OTHER_DESCRIPTIONS[language - DESCRIPTIONS.length];
            return name; //not currently translated
        }
        return name;
    }

    /**
     * Return the file name based on a dictionary constant.
     *
     * @param language
     * @return
     */
    private String getFile(int language) {
        String file;

        // Same constant mapping as getDictionary, with English as the default file.
        switch (language) {
            case es:
                file = FILE_es;
                break;
            case fr:
                file = FILE_fr;
                break;
            case de:
                file = FILE_de;
                break;
            case it:
                file = FILE_it;
                break;
            case pt_BR:
                file = FILE_pt_BR;
                break;
            case da:
                file = FILE_da;
                break;
            case sv:
                file = FILE_sv;
                break;

            case mk:
                file = FILE_mk;
                break;
            case tr:
                file = FILE_tr;
                break;
            case ru:
                file = FILE_ru;
                break;

            case en:
            default:
                file = FILE_en;
                break;
        }
        return file;
    }

    /**
     * Groups the sorted words that begin with the same letter, so a lookup
     * first finds the letter and then searches only that letter's words.
     *
     */
    private class Letter implements Comparable<Letter> {
        /**
         * Lowercased first character of the first word, or empty when there is no non-empty word.
         */
        public String letter;
        public String[] words;

        /**
         * Builds a one-word probe used only as the key for the bucket search.
         */
        public Letter(String word) {
            words = new String[1];
            words[0] = word;
            letter = "";
            if (word.length() > 0) {
                letter = word.substring(0, 1).toLowerCase();
            }
        }

        public Letter(ArrayList<String> words) {
            // Sorts the given list in place before copying, so words is in natural String order as
            // Letter.in requires.
            Collections.sort(words);
            this.words = words.toArray(new String[words.size()]);
            letter = "";
            if ((this.words.length > 0) && (this.words[0].length() > 0)) {
                letter = this.words[0].substring(0, 1).toLowerCase();
            }
        }

        @Override
        public int compareTo(Letter test) {
            // Compares this bucket's letter with the first character of the other Letter's first
            // word, ignoring the other's letter field; when the other has no non-empty first word
            // the result is -1.
            int result = -1;
            if ((test.words.length > 0) && (test.words[0].length() > 0)) {
                String temp = test.words[0].substring(0, 1).toLowerCase();
                result = letter.compareTo(temp);
            }
            return result;
        }

        public boolean in(String word) {
            // Exact, case-sensitive match; callers pass lowercased words.
            return Arrays.binarySearch(words, word) >= 0;
        }

        public String getLetter() {
            return letter;
        }
    }

    //==========================================================================
    //==========================================================================
    //==========================================================================
    //MISC
    //==========================================================================
    //==========================================================================
    //==========================================================================

    /**
     * Determines whether the letters following the apostrophe at the given
     * index form a known English contraction ending, such as 's, 'd, 've or
     * 'll.
     *
     * @param text
     * @param indexOfApostrophe
     * @return
     */
    public static boolean isContraction(String text, int indexOfApostrophe) {
        // An index at or past the end yields false; otherwise everything after the apostrophe is
        // examined.
        if (indexOfApostrophe >= text.length()) {
            return false;
        }
        String t = text.substring(indexOfApostrophe + 1);
        if (t.length() < 1) {
            return false;
        }
        char[] chrs = t.toCharArray();

        int i = 0;
        StringBuilder builder = new StringBuilder();
        // Collects letters after the apostrophe up to the first non-letter, so "it's." at index 2
        // yields "s" and "won't" at index 3 yields "t".
        boolean letter = true;
        while ((i < chrs.length) && (letter)) {
            if (SpecialCharacter.isAnyLetter(chrs[i])) {
                builder.append(chrs[i]);
            } else {
                letter = false;
            }
            i++;
        }
        // Matched case-insensitively against ENGLISH_CONTRACTIONS by linear search, so "o'clock"
        // at index 1 gives "clock" and is found.
        String contraction = builder.toString().toLowerCase();
        i = 0;
        boolean found = false;
        while ((i < ENGLISH_CONTRACTIONS.length) && (!found)) {
            if (contraction.equals(ENGLISH_CONTRACTIONS[i])) {
                found = true;
            } else {
                i++;
            }
        }
        return found;
    }

    public static String getContractionRoot(String word) {
        // Splits on the ASCII apostrophe, and on U+2019 when that gives fewer than two parts; only
        // a split into exactly two parts whose second part, lowercased, is a known ending returns
        // the first part. "We'll" gives "We", while "rock'n'roll" has three parts and is returned
        // unchanged. Because split drops trailing empty strings, "dogs'" gives one part and is
        // also returned unchanged.
        String[] parts = word.split(Pattern.quote("'"));
        if (parts.length < 2) {
            char apostrophe = '\u2019';
            parts = word.split(Pattern.quote(Character.toString(apostrophe)));
        }
        if (parts.length == 2) {
            for (String portion : ENGLISH_CONTRACTIONS) {
                if (portion.equals(parts[1].toLowerCase())) {
                    return parts[0];
                }
            }
        }
        return word;
    }

    /**
     * Endings shared by isContraction and getContractionRoot; matching is on the letters after the
     * apostrophe, so "t" covers "n't" and "clock" covers "o'clock".
     */
    private static final String[] ENGLISH_CONTRACTIONS
            = new String[]{"s", "t", "d", "m", "am", "ll", "re", "ve", "clock"};

}
