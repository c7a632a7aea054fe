package fm.manager;

/**
 * One definition of a video: its label (e.g. "HD") and its URL.
 */
public class DefinitionEntity {
    public String clarity;
    /**
     * Must be non-empty for VideoPlayerLayout.setUp to accept the entity.
     */
    public String clarityUrl;
}
