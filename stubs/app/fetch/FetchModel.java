// Stand-in for the model a Firebase fetch callback is told about (not served here).
package app.fetch;

public class FetchModel {
}
