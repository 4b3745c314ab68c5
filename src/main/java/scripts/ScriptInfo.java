package scripts;

public class ScriptInfo {
}
