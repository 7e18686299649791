// Stand-in for Mob tools' FakeActivity (not served): the base of a page that ShareSDK's OnekeyShare shows; the app calls none of its members.
package com.mob.tools;

public class FakeActivity {
}
