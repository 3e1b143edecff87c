// Stand-in for the PLM host's kernel API (matrix.util.MatrixException). The real host can't be had.
package matrix.util;

public class MatrixException extends Exception {
	public MatrixException(String message) {
		super(message);
	}
}
