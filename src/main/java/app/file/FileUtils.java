package app.file;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import app.logging.ErrorLogger;

/**
 * Copy progress lives in instance fields, so each instance should run one copy at a time.
 * cpTotalByte stays -1 until a copy starts, and cpRealizados counts the bytes handled so far.
 */
public class FileUtils {

    // ---- Copiar variables de lectura/escritura ----
    public long cpTotalByte = -1L, cpRealizados = 0L;

    /**
     * Returns false if the source is missing or an I/O error occurs. When overwriting, success
     * means the source and destination lengths match. When appending, it returns true once the
     * loop ends.
     */
    public final boolean copyFile(File sourceFile, File saveFile, boolean append) {
        BufferedInputStream is = null;
        OutputStream os1;
        long size = sourceFile.length();
        // The buffer grows with the file size. For example, 5,000 bytes gives a 1,000-byte buffer,
        // 50,000 gives 10,000, 500,000 gives 100,000, and anything larger gives 1,000,000. An
        // empty file still gets 1,000.
        byte[] buffer = new byte[(size <= 10000 ? 1000 : (size <= 100000 ? 10000 : (size <= 1000000 ? 100000 : 1000000)))];
        if (!append) {
            // si no vamos a anexar bytes al archivo entonces eliminamos el archivo de destino
            if (saveFile.exists()) {
                // This runs before the source check, so in overwrite mode the destination is
                // removed even when the copy then returns false.
                saveFile.delete();
            }
        }
        try {
            // verificamos que exista el archivo de origen antes de intentar transferir el contenido al archivo de destino
            if (!sourceFile.exists()) {
                
                return false;
            }
            // tamaño en bytes del archivo de origen
            cpTotalByte = sourceFile.length();
            // Reset per copy so that onBytesCopied sees progress for this copy only.
            cpRealizados = 0;
            // creamos los objetos para leer y para escribir
            is = new BufferedInputStream(new FileInputStream(sourceFile));
            os1 = new BufferedOutputStream(new FileOutputStream(saveFile, append));
            try {
                while (true) {
                    int bs = is.read(buffer);
                    if (bs == -1) {
                        break;
                    }
                    // After a short read, bytes past bs still hold data from the previous read, so
                    // only a full read writes the whole buffer.
                    if (bs == buffer.length) {
                        os1.write(buffer);
                    } else {
                        os1.write(base.Helpers.firstBytes(bs, buffer));
                    }
                    cpRealizados += bs;
                    // Called after every chunk, with cpRealizados already updated.
                    onBytesCopied();
                }

                os1.close();
                is.close();
                // A length check only makes sense when the destination started empty, so append
                // mode skips it.
                if (!append) {
                    return (sourceFile.length() == saveFile.length());
                } else
                    return append;
            } catch (IOException e) {
                ErrorLogger.logError("Error_MLG_Files:CpFile 2", Log.getStackTraceString(e));
                // A failed copy closes both streams too.
                try {
                    os1.close();
                } catch (IOException ignored) {
                }
                try {
                    is.close();
                } catch (IOException ignored) {
                }
                return false;
            }
        } catch (FileNotFoundException e) {
            ErrorLogger.logError("Error_MLG_Files:CpFile 1", Log.getStackTraceString(e));
            // The source is already open when only the destination fails to open.
            try {
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }


    /**
     * Empty hook for subclasses. It runs after each chunk in copyFile and copyFragment, so it can
     * read cpRealizados against cpTotalByte.
     */
    public void onBytesCopied() {
    }


    /**
     * Retorna un string con un fragmento de bytes de un archivo en alguna ruta especifica
     *
     * @param sFile:       archivo a leer
     * @param current_pos: posicion actual de la lectura del archivo
     * @param bytes_hacer: bytes que se desean leer
     */
    public static String readFragment(int bytes_hacer, long current_pos, File sFile) {

        String str_cad = null;
        // This sits outside the try, so a negative bytes_hacer throws to the caller. If the file
        // does not exist, nothing is read and the result is "".
        byte[] buffer = new byte[bytes_hacer];
        int leidos = 0;
        try {
            if (sFile.exists()) {
                int bs;
                RandomAccessFile raFile = new RandomAccessFile(sFile, "r");
                try {
                    raFile.seek(current_pos);
                    bs = 0;
                    // Each pass reads after the bytes already read. The loop ends on a full
                    // buffer, at end of file (-1), or on a zero-length read.
                    do {
                        bs = raFile.read(buffer, leidos, buffer.length - leidos);
                        leidos += Math.max(bs, 0);
                    } while (leidos != buffer.length && bs > 0);

                } catch (IOException e) {
                    ErrorLogger.logError("Error_MLG_Files:ObtFragCadFile 3", Log.getStackTraceString(e));
                }
                raFile.close();
            }
            try {
                // Only the bytes read are decoded, so a fragment past the end of the file is cut
                // there.
                str_cad = new String(buffer, 0, leidos, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.logError("Error_MLG_Files:ObtFragCadFile 2", Log.getStackTraceString(e));
                // Falls back to the platform default charset.
                str_cad = new String(buffer, 0, leidos);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_Files:ObtFragCadFile 1", Log.getStackTraceString(e));
            // Any other failure, such as the file being unopenable, yields null.
            str_cad = null;
        }
        return str_cad;
    }

    // ---------------- FUNCIONES PARA VERIFICAR QUE EXISTA UN ARCHIVO Y CREARLO EN CASO DE NO ESTAR CREADO ----------------
    public static void ensureFileExists(String sPathFile) {
        // It first tries to create the file directly. Only if that fails does it create the parent
        // folders from the path and try again. All failures are logged and never thrown.
        try {
            File homeFile = new File(sPathFile);
            if (!homeFile.exists()) {
                // verificar si el archivo no existe para crearlo
                try {
                    homeFile.createNewFile();
                } catch (Exception ex) {
                    Log.e("Log", "Error_MLG_Files:GenerarVerifFile->createNewFile_1");
                }
                if (!homeFile.exists()) {
                    // obtener la parte inicial de la ruta del archivo
                    String sVerificarRuta = sPathFile.substring(0, sPathFile.lastIndexOf('/'));

                    // crear las carpetas de una ruta
                    new File(sVerificarRuta).mkdirs();
                    if (!homeFile.exists()) {
                        try {
                            homeFile.createNewFile();
                        } catch (Exception ex) {
                            Log.e("Log", "Error_MLG_Files:GenerarVerifFile->createNewFile_2");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_Files:GenerarVerifFile", Log.getStackTraceString(e));
        }
    }

    /**
     * Método que escribe texto en un archivo.
     *
     * @param cTexto:  texto a escribir dentro del archivo
     * @param sFile:   Objeto file del archivo en donde se escribira el contenido
     * @param encode:  formato de codificación del texto a guardar en el archivo
     * @param lAnexar: true para agregar el texto al final del archivo ó false para reemplazar el contenido total del archivo
     */
    public static boolean writeText(String cTexto, File sFile, int encode, boolean lAnexar) {
        // ----- verificar y generar el archivo de ser necesario -----
        try {
            // A creation failure is only logged; the existence check below decides. A directory at
            // this path leads to a false return.
            if (!sFile.exists() || !sFile.isFile()) {
                sFile.createNewFile();
            }
        } catch (IOException e) {
            ErrorLogger.logError("Error_MLG_Files:CpCadTextFile 1", Log.getStackTraceString(e));
        }

        // ------- abrir el flujo del archivo para almacenar el texto ---------------
        BufferedOutputStream osbw;
        try {
            // si no existe el archivo entonces no continuar
            if (!sFile.exists() || !sFile.isFile()) {
                return false;
            }
            // abrir el flujo del archivo para almacenar los datos del texto recibido
            osbw = new BufferedOutputStream(new FileOutputStream(sFile, lAnexar));
        } catch (FileNotFoundException e) {
            ErrorLogger.logError("Error_MLG_Files:CpCadTextFile", Log.getStackTraceString(e));
            return false;
        }

        // ------ guardar el texto en el archivo -------------------------------------
        boolean lGuardado = true;
        try {
            // guardar el texto en el formato UTF-8 si se le pasa 0
            if (encode == 0) {
                osbw.write(cTexto.getBytes("UTF-8"));
            }
            // guardar el texto en el formato UTF-16
            else if (encode == 1) {
                osbw.write(cTexto.getBytes("UTF-16"));
            }
            // guardar el texto en el formato UTF-32
            else if (encode == 2) {
                osbw.write(cTexto.getBytes("UTF-32"));
            }
            // guardar el texto en el formato ISO-8859-1
            else if (encode == 3) {
                osbw.write(cTexto.getBytes("ISO-8859-1"));
            }
            // guardar el texto en el formato ISO-8859-15
            else if (encode == 4) {
                osbw.write(cTexto.getBytes("ISO-8859-15"));
            }
            // guardar el texto con el formato por defecto del teléfono
            else {
                osbw.write(cTexto.getBytes());
            }
        } catch (IOException e) {
            // An unsupported charset raises UnsupportedEncodingException, which is an IOException
            // and makes the result false. Execution still goes on to close.
            ErrorLogger.logError("Error_MLG_Files:CpCadTextFile 2", Log.getStackTraceString(e));
            lGuardado = false;
        }

        try {
            // ------ cerrar y terminar los objetos del guardado del texto -------------
            osbw.close();
            return lGuardado;
        } catch (IOException e) {
            ErrorLogger.logError("Error_MLG_Files:CpCadTextFile 3", Log.getStackTraceString(e));
        }
        // A failed close may not have flushed the text, so the result is false.
        return false;
    }

    /**
     * Método que escribe texto en un archivo.
     *
     * @param cTexto:        texto a escribir dentro del archivo
     * @param cPathDestFile: path del archivo en donde se escribira el contenido
     * @param lAnexar:       true para agregar el texto al final del archivo ó false para reemplazar el contenido total del archivo
     */
    public static boolean writeTextToPath(String cTexto, String cPathDestFile, boolean lAnexar) {
        // Always writes UTF-8. It creates the file and its folders when missing, and returns false
        // if the file still does not exist.
        boolean res = false;
        try {
            File dstFile = new File(cPathDestFile);
            if (!dstFile.exists()) {
                ensureFileExists(cPathDestFile);
            }
            if (dstFile.exists()) {
                res = writeText(cTexto, dstFile, 0, lAnexar);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_Files:CpCadTextFile 4", Log.getStackTraceString(e));
        }
        return res;
    }

    /**
     * Does not create the file and always replaces its whole contents. Returns false when the
     * write or the close fails.
     */
    public static boolean writeBytes(byte[] sdata, File sFile) {
        BufferedOutputStream osbw;
        try {
            if (!sFile.exists()) {
                return false;
            }
            osbw = new BufferedOutputStream(new FileOutputStream(sFile, false));
        } catch (FileNotFoundException e) {
            ErrorLogger.logError("Error_MLG_Files:CpCadTextFile 5", Log.getStackTraceString(e));
            return false;
        }

        boolean lGuardado = true;
        try {
            osbw.write(sdata);
        } catch (IOException e) {
            ErrorLogger.logError("Error_MLG_Files:CpCadTextFile 6", Log.getStackTraceString(e));
            lGuardado = false;
        }

        try {
            osbw.close();
            return lGuardado;
        } catch (IOException e) {
            ErrorLogger.logError("Error_MLG_Files:CpCadTextFile 7", Log.getStackTraceString(e));
        }
        return false;
    }


    /**
     * The target is created before the source is checked, so a missing source can leave an empty
     * target behind.
     */
    public final boolean copyFileByPath(String sPathFileSource, String sPathFileTarget, boolean anexarOSobrescribir) {
        try {
            File sFileSource = new File(sPathFileSource);
            File sFileTarget = new File(sPathFileTarget);
            if (!sFileTarget.exists()) {
                ensureFileExists(sPathFileTarget);
            }
            if (sFileSource.exists()) {
                return copyFile(sFileSource, sFileTarget, anexarOSobrescribir);
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_Files:CpFile 3", Log.getStackTraceString(e));
        }
        return false;
    }

    public final boolean copyFragmentByPath(long offSetPIni, long offSetPFin, String sPathFileSource, String sPathFileTarget) {
        boolean lRes = false;
        try {
            File sFileSource = new File(sPathFileSource);
            File sFileTarget = new File(sPathFileTarget);
            if (!sFileTarget.exists()) {
                ensureFileExists(sPathFileTarget);
            }
            lRes = copyFragment(sFileSource, offSetPIni, offSetPFin, sFileTarget);
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLG_Files:CpFragCadFile 3", Log.getStackTraceString(e));
        }
        return lRes;
    }


    /**
     * The target is always overwritten. Returns false if the source is missing, a stream cannot be
     * opened, or an I/O error occurs during copy or close.
     */
    public final boolean copyFragment(File sFileSource, long offSetPIni, long offSetPFin, File sFileTarget) {
        int valor = 0;
        BufferedOutputStream osbw;
        RandomAccessFile raFile = null;
        byte[] buffer = null;
        // verificar que exista un archivo
        try {
            if (!sFileSource.exists()) {
                return false;
            }
            raFile = new RandomAccessFile(sFileSource, "r");
            osbw = new BufferedOutputStream(new FileOutputStream(sFileTarget, false));
            long bytes_rango = offSetPFin - offSetPIni;
            long bytes_el = bytes_rango - offSetPIni;
            // The first tier is chosen by range minus start, the others by the range alone. For
            // example, start 20,000 and end 35,000 give a range of 15,000 and bytes_el of -5,000,
            // so a 1,000-byte buffer.
            buffer = new byte[(bytes_el <= 10000 ? 1000 : (((bytes_rango > 10000 && bytes_rango <= 100000) ? 10000 : (((bytes_rango > 100000 && bytes_rango < 1000000) ? 100000 : (bytes_rango >= 1000000 ? 1000000 : null))))))];
            // el tamaño del archivo en bytes sera el rango seleccionado
            cpTotalByte = (offSetPFin - offSetPIni);
            cpRealizados = 0;
            try {
                raFile.seek(offSetPIni);
                int bytes_total = 0;
                while (true) {
                    int bs = raFile.read(buffer);
                    // With start 0, end 2,500 and a 1,000-byte buffer, two full chunks bring
                    // bytes_total to 2,000. The third read writes 500 bytes and sets it to 3,000,
                    // and the next pass stops.
                    if (bs != -1 && bytes_total < bytes_rango) {
                        if (bs == buffer.length && bytes_total + bs < bytes_rango) {
                            osbw.write(buffer);
                            bytes_total += bs;
                        } else if (!((bytes_total + bs) < bytes_rango)) {
                            osbw.write(base.Helpers.firstBytes((int) bytes_rango - bytes_total, buffer));
                            bytes_total += bs;
                        } else {
                            osbw.write(base.Helpers.firstBytes(bs, buffer));
                        }
                        cpRealizados += bs;
                        onBytesCopied();
                    } else {
                        break;
                    }
                }
                valor = 1;
            } catch (IOException e) {
                ErrorLogger.logError("Error_MLG_Files:CpFragCadFile 2", Log.getStackTraceString(e));
                valor = 0;
            }
        } catch (FileNotFoundException e) {
            ErrorLogger.logError("Error_MLG_Files:CpFragCadFile", Log.getStackTraceString(e));
            // The source is already open when only the target fails to open.
            try {
                if (raFile != null) raFile.close();
            } catch (IOException ignored) {
            }
            return false;
        }
        try {
            // Closing osbw flushes buffered output, so the result also depends on the close
            // succeeding.
            raFile.close();
            osbw.close();
            return (valor == 1);
        } catch (IOException e) {
            ErrorLogger.logError("Error_MLG_Files:CpFragCadFile 1", Log.getStackTraceString(e));
            return false;
        }
    }
}
