/*
 * Holds one named index entry with a score, a unit and a value; TopDetailInfo keeps a list of
 * these.
 */
package tv.cylenor.x.data;

import java.io.Serializable;

public class TargetDetail implements Serializable {
	private String indexName;
	/**
	 * indexScore is a String while indexValue is an int, so the score stays as given text and is
	 * never parsed here.
	 */
	private String indexScore;
	private String indexUnit;
	private int indexValue;

	public String getIndexName() {
		return indexName;
	}

	public String getIndexScore() {
		return indexScore;
	}

	public String getIndexUnit() {
		return indexUnit;
	}

	public int getIndexValue() {
		return indexValue;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public void setIndexScore(String indexScore) {
		this.indexScore = indexScore;
	}

	public void setIndexUnit(String indexUnit) {
		this.indexUnit = indexUnit;
	}

	public void setIndexValue(int indexValue) {
		this.indexValue = indexValue;
	}
}
