// Stand-in for Google Mobile Ads (not served here): the ad client's settings store.
package client;

public class PreferenceStore {
}
