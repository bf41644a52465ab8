/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class RunMimbType implements java.io.Serializable
{
	private String userIdentity;
	private BridgeRunConfigurationType _import;
	private BridgeRunConfigurationType export;
	private ValidationLevelType validationLevel;

	public RunMimbType()
	{
	}

	public String getUserIdentity()
	{
		return userIdentity;
	}

	public void setUserIdentity(String userIdentity)
	{
		this.userIdentity = userIdentity;
	}

	public BridgeRunConfigurationType get_import()
	{
		return _import;
	}

	public void set_import(BridgeRunConfigurationType _import)
	{
		this._import = _import;
	}

	public BridgeRunConfigurationType getExport()
	{
		return export;
	}

	public void setExport(BridgeRunConfigurationType export)
	{
		this.export = export;
	}

	public ValidationLevelType getValidationLevel()
	{
		return validationLevel;
	}

	public void setValidationLevel(ValidationLevelType validationLevel)
	{
		this.validationLevel = validationLevel;
	}
}
