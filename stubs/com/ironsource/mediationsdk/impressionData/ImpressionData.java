// Stand-in for IronSource (LevelPlay) ImpressionData.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
}
