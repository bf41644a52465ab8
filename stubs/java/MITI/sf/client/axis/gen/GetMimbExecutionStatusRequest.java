/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetMimbExecutionStatusRequest implements java.io.Serializable
{
	private String mimbProcessId;
	private Integer startLine;
	private Integer lineCount;

	public GetMimbExecutionStatusRequest(String mimbProcessId, Integer startLine, Integer lineCount)
	{
		this.mimbProcessId = mimbProcessId;
		this.startLine = startLine;
		this.lineCount = lineCount;
	}

	public String getMimbProcessId()
	{
		return mimbProcessId;
	}

	public Integer getStartLine()
	{
		return startLine;
	}

	public Integer getLineCount()
	{
		return lineCount;
	}
}
