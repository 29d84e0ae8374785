// Stand-in for Unity LevelPlay LevelPlayConfiguration.
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
