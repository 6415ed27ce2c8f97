/*
 * Pairs a file name with its path; both are mutable and nullable.
 */
package all.example.allmytrip02

class FileItem(fileName: String, filePath: String) {
    var mFileName: String? = fileName
    var mFilePath: String? = filePath
}
