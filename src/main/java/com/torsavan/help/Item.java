package com.torsavan.help;

import java.io.Serializable;

/**
 * Help entry with one title per language. The index constants match the order of the LOCALS and
 * LANGUAGES arrays.
 */
public class Item implements Serializable
{
    /**
     * The index for the English text.
     */
    public static final int en = 0;

    /**
     * The index for the Spanish text.
     */
    public static final int es = 1;

    /**
     * The index for the French text.
     */
    public static final int fr = 2;

    /**
     * The index for the German text.
     */
    public static final int de = 3;

    /**
     * The index for the Italian text.
     */
    public static final int it = 4;

    /**
     * The index for the Portuguese text.
     */
    public static final int pt_BR = 5;

    /**
     * The index for the Danish text.
     */
    public static final int da = 6;

    /**
     * The index for the Swedish text.
     */
    public static final int sv = 7;

    /**
     * The language abbreviations, by index.
     */
    public static final String[] LOCALS = {"EN","ES","FR","DE","IT","PT","DA","SV"};

    /**
     * The language of the local.
     */
    public static final String[] LANGUAGES = {"English","Spanish","French","German","Italian","Portuguese","Danish","Swedish"};

    /**
     * Gets the index for the local.
     * @param local The local to use when selecting the language the elements will use.
     * @return The index of the local.
     */
    public static int getLocalIndex(String local)
    {
        // The match is case-insensitive, and "PT" and "PT_BR" share one index. A null local throws
        // NullPointerException.
        switch (local.toUpperCase())
        {
            case "EN": return en;
            case "ES": return es;
            case "FR": return fr;
            case "DE": return de;
            case "IT": return it;
            case "PT": return pt_BR;
            case "PT_BR": return pt_BR;
            case "DA": return da;
            case "SV": return sv;
        }

        // Any unrecognized local falls back to English.
        return en;
    }

    /**
     * The title in English.
     */
    public String title_en = "Title";

    /**
     * The title in Spanish.
     */
    public String title_es = "Title";

    /**
     * The title in French.
     */
    public String title_fr = "Title";

    /**
     * The title in German.
     */
    public String title_de = "Title";

    /**
     * The title in Italian.
     */
    public String title_it = "Title";

    /**
     * The title in Portuguese.
     */
    public String title_pt_BR = "Title";

    /**
     * The title in Danish.
     */
    public String title_da = "Title";

    /**
     * The title in Swedish.
     */
    public String title_sv = "Title";


    /**
     * Decides which title toString returns. Help sets it on every node when the tree is built.
     */
    public String local = "EN";

    /**
     * The constructor for English only.
     * @param title The title.
     */
    public Item(String title)
    {
        // All other languages keep "Title" until setTitle assigns them.
        this.title_en = title;
    }

    /**
     * Get the title based on the local.
     * @param local   The local for the language.
     * @return The title for the local.
     */
    public String getTitle(String local)
    {
        // Unrecognized locals return the English title.
        switch (local.toUpperCase())
        {
            case "EN": return title_en;
            case "ES": return title_es;
            case "FR": return title_fr;
            case "DE": return title_de;
            case "IT": return title_it;
            case "PT": return title_pt_BR;
            case "PT_BR": return title_pt_BR;
            case "DA": return title_da;
            case "SV": return title_sv;
        }

        return title_en;
    }

    /**
     * Set the title and it's local.
     * @param title The title.
     * @param local   The local for the language.
     */
    public void setTitle(String title, String local)
    {
        switch (local.toUpperCase())
        {
            case "EN": this.title_en = title; break;
            case "ES": this.title_es = title; break;
            case "FR": this.title_fr = title; break;
            case "DE": this.title_de = title; break;
            case "IT": this.title_it = title; break;
            case "PT": this.title_pt_BR = title; break;
            case "PT_BR": this.title_pt_BR = title; break;
            case "DA": this.title_da = title; break;
            case "SV": this.title_sv = title; break;
            // An unrecognized local overwrites the English title.
            default: this.title_en = title;
        }
    }

    /**
     * Get the title. Be aware this will return a language dependent version of the title. The local determines
     * which language is selected.
     */
    public String getTitle()
    {
        return getTitle(local);
    }

    /**
     * Used to return the title when the object is displayed.
     */
    @Override
    public String toString()
    {
        // JTree labels nodes with toString, so tree text follows local.
        return getTitle(local);
    }
}
