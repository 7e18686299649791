package unnamed;

/**
 * The share dialog's friend list; FriendListItem shows one of its friends.
 */
public class FriendListPage {

    /**
     * One friend of a share platform: the name shown, the avatar's url and whether the user picked it.
     */
    public static class Friend {
        public String name;
        public String avatarUrl;
        public boolean checked;
    }
}
