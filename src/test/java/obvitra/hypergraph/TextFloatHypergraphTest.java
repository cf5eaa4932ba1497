package obvitra.hypergraph;

import org.junit.jupiter.api.Test;

class TextFloatHypergraphTest {

	@Test
	void selfTestProgramRunsToItsEnd() throws Exception {
		TestTextFloatHypergraph.main(new String[0]);
	}
}
