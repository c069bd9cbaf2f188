/*
 * Holds fixed int ids for array resources as compile-time constants inside one nested class,
 * ArrayIds. Each value is a literal, not a lookup, so it must equal the id the resource table
 * gives that array. Java inlines static final int constants into the classes that read them, so a
 * changed value reaches callers only after they are recompiled.
 */
package br.com.dramenex;

/**
 * Only a namespace: it is final and its one member is the nested class.
 */
public final class ResourceIds {

    /**
     * Fifty-one entries whose names run in code-point order, with every uppercase-initial name
     * before every lowercase one, and whose values rise by exactly one along that order.
     */
    public final static class ArrayIds {
        /**
         * The first twenty-seven names keep accented letters as written; Java accepts them as
         * identifiers, but the source must be compiled with an encoding that reads them unchanged.
         */
        public final static int Acre = 2130903040;
        public final static int Alagoas = 2130903041;
        public final static int Amapá = 2130903042;
        public final static int Amazonas = 2130903043;
        public final static int Bahia = 2130903044;
        public final static int Ceará = 2130903045;
        public final static int Distrito_Federal = 2130903046;
        public final static int Espírito_Santo = 2130903047;
        public final static int Goiás = 2130903048;
        public final static int Maranhão = 2130903049;
        public final static int Mato_Grosso = 2130903050;
        public final static int Mato_Grosso_do_Sul = 2130903051;
        public final static int Minas_Gerais = 2130903052;
        /**
         * Paraná, Paraíba and Pará sit in this order because, by code point, n comes before í and
         * plain a comes before á.
         */
        public final static int Paraná = 2130903053;
        public final static int Paraíba = 2130903054;
        public final static int Pará = 2130903055;
        public final static int Pernambuco = 2130903056;
        public final static int Piauí = 2130903057;
        public final static int Rio_Grande_do_Norte = 2130903058;
        public final static int Rio_Grande_do_Sul = 2130903059;
        /**
         * Rio_de_Janeiro follows both Rio_Grande entries because an uppercase G sorts before a
         * lowercase d.
         */
        public final static int Rio_de_Janeiro = 2130903060;
        public final static int Rondônia = 2130903061;
        public final static int Roraima = 2130903062;
        public final static int Santa_Catarina = 2130903063;
        public final static int Sao_Paulo = 2130903064;
        public final static int Sergipe = 2130903065;
        public final static int Tocantins = 2130903066;
        /**
         * Lowercase names start here, after all the uppercase ones, and the values continue the
         * same run of consecutive numbers.
         */
        public final static int alimentation_rating = 2130903067;
        public final static int culture_inclusion = 2130903068;
        public final static int culture_investment = 2130903069;
        public final static int culture_rating = 2130903070;
        public final static int culture_type = 2130903071;
        public final static int day_of_week = 2130903072;
        public final static int education_approach = 2130903073;
        public final static int education_extra = 2130903074;
        public final static int education_horary = 2130903075;
        public final static int education_level = 2130903076;
        public final static int education_month = 2130903077;
        public final static int education_rating = 2130903078;
        public final static int education_type = 2130903079;
        public final static int event_content = 2130903080;
        public final static int event_investiment = 2130903081;
        public final static int event_rating = 2130903082;
        public final static int event_type = 2130903083;
        public final static int gender_female = 2130903084;
        public final static int gender_list = 2130903085;
        public final static int gender_male = 2130903086;
        public final static int newReg_categories = 2130903087;
        public final static int pref_language_entries = 2130903088;
        public final static int pref_language_values = 2130903089;
        public final static int pref_states = 2130903090;
    }
}
