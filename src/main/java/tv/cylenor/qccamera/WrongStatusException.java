/*
 * An unchecked exception QCCamera throws when a recording call doesn't match RecordStatus.
 */
package tv.cylenor.qccamera;

public class WrongStatusException extends RuntimeException
{
}
