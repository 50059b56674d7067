package rec.tms;

/**
 * Test suite for the JTMS.
 */
public class JTMSTest {
	public static void main(String[] argv) {
		test1();
	}

	/**
	 * Empty, so main runs no checks.
	 */
	public static void test1() {
	}

}
