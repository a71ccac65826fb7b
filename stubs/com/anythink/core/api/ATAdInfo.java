// Stand-in for the ad mediation SDK's ATAdInfo (the info of the ad shown); FYADMediationContainer reads nothing from it.
package com.anythink.core.api;

public class ATAdInfo {
}
