/*
 * Has no fields, so the class type is its only content.
 */
package tv.cylenor.x.events;

public class LogoutEvent {
}
