package unnamed;

/**
 * 登录会话
 */
public class LoginSession {
}
