package jp.tjkapp.adfurikunsdk.moviereward;

/** Stand-in for the video reward SDK's data of a played ad. */
public class MovieRewardData {
    public String adnetworkKey;
}
