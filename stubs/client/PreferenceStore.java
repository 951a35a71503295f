// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the ad client's settings store.
package client;

public class PreferenceStore {
}
