/*
 * Serializable holder of five public String fields with no behavior.
 */
package com.sylenor.Models;

import java.io.Serializable;

public class SettingsModel implements Serializable {

    public String Bottom_Ads_Id, Video_Ads_Id, Bottom_Banner, Feeds_Url, Every_5_Ads_Id;

}
