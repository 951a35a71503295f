// Stand-in for the decode options Glide hands to its decode callbacks: the library is served, but not with the names
// and signatures this shrunk piece uses.
package app.graphics;

public class DecodeOptions {
}
