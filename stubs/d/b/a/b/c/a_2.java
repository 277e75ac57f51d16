package d.b.a.b.c;

/**
 * Stand-in for an interface of an unpublished in-house library, known here only by its obfuscated
 * name: an object that writes itself as JSON (UserInfo and DUserInfo implement it; UserInfoStore
 * stores what it returns).
 */
public interface a_2 {

    String S();
}
