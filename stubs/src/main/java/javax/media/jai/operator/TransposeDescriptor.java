/*
 * Stand-in for the transpose operation's constants of Java Advanced Imaging
 * (javax.media.jai.operator), which no registry serves: clockwise rotations by 90, 180 and 270
 * degrees for the "transpose" operation of JAI.create.
 */
package javax.media.jai.operator;

public class TransposeDescriptor
{
	public static final TransposeType ROTATE_90 = new TransposeType(1);
	public static final TransposeType ROTATE_180 = new TransposeType(2);
	public static final TransposeType ROTATE_270 = new TransposeType(3);

	private TransposeDescriptor()
	{
	}
}
