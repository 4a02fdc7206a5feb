/*
 * String constants, each holding its own name as its value, that name access areas such as nursing
 * tasks, care sheets, planning, audio instructions and pharmacy; the class has only these static
 * fields.
 */
package com.ixsalin.clinisys.param;

public class Access {
    public static final String MODULE_INFIRMIER = "MODULE_INFIRMIER";
    public static final String TACHE_INFIRMIER = "TACHE_INFIRMIER";
    public static final String REALISATION_RACCOURCI = "REALISATION_RACCOURCI";
    public static final String FEUILLESOIN = "FEUILLESOIN";
    public static final String REALISATION = "REALISATION";
    public static final String PLANIFICATION = "PLANIFICATION";
	public static final String OBSERVATION_INFIRMIER = "OBSERVATION_INFIRMIER";
	public static final String CONSIGNE_AUDIO = "CONSIGNE_AUDIO";
	public static final String PHARMACIE = "PHARMACIE";

		    
}
