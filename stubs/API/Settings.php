{
  "Feeds_Url": "{server}feed.xml",
  "Bottom_Banner": "banner.png",
  "Bottom_Ads_Id": "",
  "Video_Ads_Id": "",
  "Every_5_Ads_Id": ""
}
