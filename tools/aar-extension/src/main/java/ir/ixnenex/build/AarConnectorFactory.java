/*
 * Plugs into Maven Resolver as a connector factory that wraps a connector from the injected basic
 * factory and changes only downloads. Each get first sends the whole batch through the wrapped
 * connector. It then looks at the failed plain jar downloads and, for each one, asks for the aar
 * with the same coordinates. When that succeeds, writeClassesJar builds the jar and the failure is
 * cleared. Uploads and close pass straight through.
 */
package ir.ixnenex.build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.spi.connector.ArtifactDownload;
import org.eclipse.aether.spi.connector.ArtifactUpload;
import org.eclipse.aether.spi.connector.MetadataDownload;
import org.eclipse.aether.spi.connector.MetadataUpload;
import org.eclipse.aether.spi.connector.RepositoryConnector;
import org.eclipse.aether.spi.connector.RepositoryConnectorFactory;
import org.eclipse.aether.transfer.NoRepositoryConnectorException;

/**
 * Wraps the basic connector: when a repository has no {@code a-v.jar} but has {@code a-v.aar}, the AAR is
 * fetched beside it (kept for aapt: res/, R.txt, the manifest) and the jar is written from its classes.jar
 * and libs/*.jar.
 */
@Named("aar")
@Singleton
public class AarConnectorFactory implements RepositoryConnectorFactory {
    private final RepositoryConnectorFactory basic;

    @Inject
    public AarConnectorFactory(@Named("basic") RepositoryConnectorFactory basic) {
        this.basic = basic;
    }

    @Override
    public RepositoryConnector newInstance(RepositorySystemSession session, RemoteRepository repository)
            throws NoRepositoryConnectorException {
        // The wrapped connector is made once per newInstance, used for both the original batch and
        // each aar retry, and closed by close below.
        RepositoryConnector delegate = basic.newInstance(session, repository);
        return new RepositoryConnector() {
            @Override
            public void get(Collection<? extends ArtifactDownload> artifacts,
                            Collection<? extends MetadataDownload> metadata) {
                // Running the batch first means only downloads that the basic connector marked
                // with an exception get the aar fallback.
                delegate.get(artifacts, metadata);
                if (artifacts == null) return;
                for (ArtifactDownload download : artifacts) {
                    Artifact artifact = download.getArtifact();
                    // Successful downloads, other extensions and classified jars such as sources
                    // are skipped, so only the main jar of a coordinate falls back to an aar.
                    if (download.getException() == null || !"jar".equals(artifact.getExtension())
                            || !artifact.getClassifier().isEmpty()) continue;
                    File jar = download.getFile();
                    // The "$" anchors the replacement to the end, so a path ending in lib-1.0.jar
                    // becomes lib-1.0.aar in the same folder.
                    File aar = new File(jar.getPath().replaceAll("\\.jar$", ".aar"));
                    ArtifactDownload aarDownload = new ArtifactDownload(new DefaultArtifact(artifact.getGroupId(),
                            artifact.getArtifactId(), "", "aar", artifact.getVersion()), download.getRequestContext(), aar,
                            download.getChecksumPolicy());
                    // Copying the repositories and the existence-check flag makes the retry search
                    // the same places in the same mode as the failed jar request.
                    aarDownload.setRepositories(download.getRepositories());
                    aarDownload.setExistenceCheck(download.isExistenceCheck());
                    // A one-element batch lets the retry's own exception be read on the next line.
                    delegate.get(Collections.singletonList(aarDownload), null);
                    // If the aar is missing too, the jar's original exception stays and resolution
                    // fails as it would without this connector.
                    if (aarDownload.getException() != null) continue;
                    try {
                        // An existence check fetches no file, so there is no aar to unpack; only
                        // the error is cleared.
                        if (!download.isExistenceCheck()) writeClassesJar(aar, jar);
                        download.setException(null);
                    } catch (IOException e) {
                        // The exception is left on the download here, so the jar still counts as
                        // failed.
                        System.err.println("[aar] " + aar + ": " + e);
                    }
                }
            }

            @Override
            public void put(Collection<? extends ArtifactUpload> artifacts,
                            Collection<? extends MetadataUpload> metadata) {
                delegate.put(artifacts, metadata);
            }

            @Override
            public void close() {
                delegate.close();
            }
        };
    }

    @Override
    public float getPriority() {
        // Maven Resolver tries higher-priority factories first, so this factory is chosen ahead of
        // factories with lower priority.
        return 10;
    }

    private static void writeClassesJar(File aar, File jar) throws IOException {
        Set<String> seen = new HashSet<>();
        try (ZipFile zip = new ZipFile(aar);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String name = entry.getName();
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(entry))) {
                        for (ZipEntry inner; (inner = in.getNextEntry()) != null; ) {
                            // Directory entries are not copied. The file paths still carry their
                            // folders, so the merged jar keeps the same layout.
                            if (inner.isDirectory() || !seen.add(inner.getName())) continue;
                            out.putNextEntry(new ZipEntry(inner.getName()));
                            // ZipInputStream reports end of stream at the end of the current inner
                            // entry, so transferTo copies exactly one file's bytes.
                            in.transferTo(out);
                            out.closeEntry();
                        }
                    }
                }
            }
        }
    }
}
