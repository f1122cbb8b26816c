package ir.ixnenex.build;

import javax.inject.Named;
import javax.inject.Singleton;
import org.apache.maven.artifact.handler.ArtifactHandler;

/** Type {@code aar}: resolved as the jar that {@link AarConnectorFactory} makes, and put on the class path. */
@Named("aar")
@Singleton
public class AarArtifactHandler implements ArtifactHandler {
    @Override public String getExtension() { return "jar"; }
    @Override public String getDirectory() { return null; }
    @Override public String getClassifier() { return null; }
    @Override public String getPackaging() { return "aar"; }
    @Override public boolean isIncludesDependencies() { return false; }
    @Override public String getLanguage() { return "java"; }
    @Override public boolean isAddedToClasspath() { return true; }
}
