package brivavia.shortestpath;

import org.junit.jupiter.api.Test;

class FindAllShortestPathsFromNodeTest {

	@Test
	void selfTestProgramPasses() throws Exception {
		TestFindAllShortestPathsFromNode.main(new String[0]);
	}
}
