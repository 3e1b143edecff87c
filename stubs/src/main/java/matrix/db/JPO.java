// Stand-in for the PLM host's kernel API (matrix.db.JPO): packs program arguments and calls a program
// the way the host does. The real host can't be had.
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Base64;

import matrix.util.MatrixException;

public class JPO {
	/** Serializes the argument into the one string that the program receives. */
	public static String[] packArgs(Object args) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(args);
		}
		return new String[] { Base64.getEncoder().encodeToString(bytes.toByteArray()) };
	}

	/** Reverses packArgs. */
	public static Object unpackArgs(String[] args) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(args[0])))) {
			return in.readObject();
		}
	}

	/**
	 * The host's call: builds program_mxJPO(context, initArgs) and calls method(context, args) on it.
	 * What the method throws is thrown on.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T invoke(Context context, String program, String[] initArgs, String method, String[] args,
			Class<T> returnType) throws Exception {
		Class<?> jpo = Class.forName(program + "_mxJPO");
		Object instance = jpo.getConstructor(Context.class, String[].class).newInstance(context, initArgs);
		try {
			return (T) jpo.getMethod(method, Context.class, String[].class).invoke(instance, context, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw new MatrixException(String.valueOf(e.getCause()));
		}
	}
}
