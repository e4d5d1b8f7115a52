/*
 * Runs an interactive console for basic file-system tasks. takeControl reads one command word from
 * standard input and dispatches it: create a file (createFile), create a directory, delete a file
 * or a directory tree (deleteDir), view or launch a path, run one of two external programs, or
 * print help. Instead of looping, each handler builds a fresh Main and calls takeControl on it, so
 * every command adds stack frames and the session continues until exit calls System.exit. Each
 * prompt wraps System.in in a new reader or Scanner, and instances share nothing else.
 */
package myconsole;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Scanner;

public class Main {
    
    /**
     * Set only by the vf command, just before a regular file is opened with the platform's default
     * application.
     */
    private Desktop desktop;
   
    /**
     * Asks for a directory path, then a file name, then writes each typed line to the new file
     * until end of input, and then restarts the prompt on a fresh instance. Returns true once its
     * branches finish and false if any step throws; takeControl ignores the result.
     */
    public boolean createFile() {
        System.out.print("Command recognized. Create File\nPath > ");
        try {
            InputStreamReader in = new InputStreamReader(System.in);
            BufferedReader pBuf = new BufferedReader(in);
            String setPath = pBuf.readLine();
            File proc = new File(setPath);
            System.out.println("The path is: "+setPath);
            
            // An existing regular file is refused and control goes back to the prompt; the same
            // refusal is repeated later for the file name inside the directory.
            if (proc.isFile() == true) {
                System.out.println("Sorry. File already exists.");
                Main mn = new Main();
                mn.takeControl();
            }
            
            // A path that is neither a file nor a directory is created as a directory, and the new
            // file is then placed inside it. mkdirs creates any missing parents as well.
            if (proc.isDirectory() == false && proc.isFile() == false) {
                proc.mkdirs();
                System.out.println("Alright, creation under progress...");
                System.out.println("Filename > ");
                InputStreamReader ir = new InputStreamReader(System.in);
                BufferedReader fBuf = new BufferedReader(ir);
                String fil = fBuf.readLine();
                
                File fl = new File(proc, fil);
                
                if (fl.isFile() == true) {
                    System.out.println("Sorry. File already exists.");
                    Main mn = new Main();
                    mn.takeControl();
                }
                
                if (fl.isFile() == false) {
                    // FileWriter creates the file here, or throws an IOException if it cannot be
                    // opened, which ends in the outer catch and a false result.
                    PrintWriter out = new PrintWriter(new FileWriter(fl));
                    System.out.print("Enter data. Press CTRL+D to stop.\nData > ");
                    try{
                    
                            Scanner sc = new Scanner(System.in);
                            // Every line typed is written, until end of input (CTRL+D).
                            while (sc.hasNextLine()) { out.println(sc.nextLine()); }

                            // Closing flushes the writer; without it, buffered lines might never
                            // reach the file.
                            out.close();

                            Main man = new Main();
                            man.takeControl();
                    }
                    
                    catch(Exception x){
                        x.printStackTrace();
                    }
            }
        }
        
        else if(proc.isDirectory() == true && proc.isFile() == false) {
            // An existing directory skips mkdirs and otherwise follows the same name-and-data
            // steps as the branch above.
            System.out.println("Alright, creation under progress...");
                System.out.println("Filename > ");
                InputStreamReader ir = new InputStreamReader(System.in);
                BufferedReader fBuf = new BufferedReader(ir);
                String fil = fBuf.readLine();
                
                File fl = new File(proc, fil);
                
                if (fl.isFile() == true) {
                    System.out.println("Sorry. File already exists.");
                    Main mn = new Main();
                    mn.takeControl();
                }
                
                if (fl.isFile() == false) {
                    PrintWriter out = new PrintWriter(new FileWriter(fl));
                    System.out.print("Enter data. Press CTRL+D to stop.\nData > ");
                    try{
                    
                            Scanner sc = new Scanner(System.in);
                            while (sc.hasNextLine()) { out.println(sc.nextLine()); }

                            out.close();

                            Main man = new Main();
                            man.takeControl();
                    }
                    
                    catch(Exception x){
                        x.printStackTrace();
                    }
            }
        }
            
        return true;
        
    }
        
 catch(Exception ee){
     
     ee.printStackTrace();
        return false;
}

    }

/**
 * Removes a directory tree depth first. Regular files in toDelete are deleted, each subdirectory
 * is emptied by a recursive call and removed, and finally toDelete itself is deleted, which
 * File.delete only allows once the directory is empty.
 */
public void deleteDir(File toDelete){
    System.out.println("Ready to delete dir...");
            String el[] = toDelete.list();
    for (int uu = 0; uu < el.length; uu++) {
       File nwF = new File(toDelete, el[uu]);
        if (nwF.isFile() == true) {
            if (nwF.delete() == true) {
            // The number printed is the entry's position in the listing plus one, not a running
            // count; the third entry prints 3 even if the first two were directories.
            System.out.println("Deleted "+(uu+1)+" file...");
            }
        }
            if(nwF.isDirectory() == true){
                Main j = new Main();
                j.deleteDir(nwF);
                if (nwF.exists() == false) {
                System.out.println("Delcfeted "+(uu+1)+" directory...");
                }
                //delete folder
            }
    }
    // The boolean result is not checked, so "Process Completed..." prints whether or not the
    // directory was removed.
    toDelete.delete();
    System.out.println("Process Completed...");
}


/**
 * Reads one command and tests it against a chain of independent if statements. Each handler ends
 * by starting a new prompt on a new Main, so this method returns only after an exception or not at
 * all. Exceptions from any handler are printed by the outer catch, after which the call returns to
 * the frame that made it.
 */
public void takeControl(){
    try {
         System.out.print("Welcome to filesystem basica.\n>");
    Scanner scan = new Scanner(System.in);
    String cmd = scan.nextLine();
    
    if(cmd.equals("cf")){
        Main i = new Main();
        i.createFile();
    }

    if (cmd.equals("cd")) {
        
        System.out.println("Directory Name");
        Scanner c = new Scanner(System.in);
        String dirName = c.nextLine();
        
        System.out.println("Path to place directory in...");
        Scanner cs = new Scanner(System.in);
        String parentPath = cs.nextLine();
        
        // With the File(parent, child) form, "parentPath" is the parent path and "dirName" is the
        // new entry inside it.
        File file = new File(parentPath, dirName);
        // Both a new and an existing path go back to the prompt; only the message differs.
        if(file.exists() != true){
            // Missing parents of the path are created too.
            file.mkdirs();
            Main mn = new Main();
                            mn.takeControl();
        }
        
        else if (file.exists() == true) {
            System.out.println("Exists!!");
            Main j = new Main();
            j.takeControl();
        }
    }
    
    if(cmd.equals("help")){
        // The text is indented with literal tab characters.
        System.out.println("		Help\n"
                + "		====\n"
                + "		cf:- Creates a file\n"
                + "		cd:- Creates a directory\n"
                + "		df:- Deletes a file/directory\n"
                + "		vf:- To view a file/directory's contents\n"
                + "		exit:- Quits the filesystem Basica application\n\n"
                + "		help:- To display help for the filesystem Basica application");
        Main mjm = new Main();
        mjm.takeControl();
    }

        if (cmd.equals("df")) {
            System.out.println("You have chosen to delete a file");
            System.out.print("Path of complete file > ");
            try {
                Scanner scanDeleteFile = new Scanner(System.in);
                String filePath = scanDeleteFile.nextLine();
                File toDelete = new File(filePath);
                if (toDelete.isFile() == true) {
                    System.out.println("Delete??(y/n)\nNOTE: If your file is inappropriate, the system will not leave a successful message and go to the main console again...");
                    Scanner again = new Scanner(System.in);
                    // next() reads a single token, so "y" deletes, "n" returns to the prompt, and
                    // any other answer leaves the file in place and continues to the checks below.
                    String ans = again.next();
                    if (ans.equals("y")) {
                        if (toDelete.delete() == true) {
                        System.out.println("File Deleted...");
                        }
                    }
                    
                    if (ans.equals("n")) {
                        Main mn = new Main();
                        mn.takeControl();
                    }

                }

                // A directory is removed with all its contents, without a confirmation question.
                if (toDelete.isDirectory() == true) {
                    Main k = new Main();
                    k.deleteDir(toDelete);
                }

                // A path is never both a file and a directory, so this condition holds on every
                // pass and the prompt is always restarted.
                if (toDelete.isFile() != true || toDelete.isDirectory() != true) {
                    Main throwAway = new Main();
                    throwAway.takeControl();
                }

            } catch (Exception deleteException) {
                deleteException.printStackTrace();
            }
        }
    
    // Ending the JVM is the only way the chain of recursive prompts stops without an exception.
    if (cmd.equals("exit")) {
        System.exit(0);
    }
    
    if (cmd.equals("internet")) {
        Runtime r = Runtime.getRuntime();
        // The program path comes from the system property myconsole.internet if it is set,
        // otherwise from the built-in default; waitFor blocks the console until that process ends.
        Process p = r.exec(System.getProperty("myconsole.internet", "C:\\InternetModule\\dist\\Internet Module.exe"));
        p.waitFor();
        Main mn = new Main();
        mn.takeControl();
    }

    if(cmd.equals("add-ons")){
        Runtime r = Runtime.getRuntime();
        // Same launch pattern as internet, with the myconsole.addons property overriding the
        // default path.
        Process p = r.exec(System.getProperty("myconsole.addons", "C:\\Add-Ons\\dist\\JUtilities.exe"));
        p.waitFor();
        Main mn = new Main();
        mn.takeControl();
    }
//VIEWER TAIL COMMAND
        if (cmd.equals("vf")) {
            System.out.println("Enter the complete PATH of the file...");
            try {
                Scanner scanner = new Scanner(System.in);
                String setPath = scanner.nextLine();
                File fileToView = new File(setPath);
                // exists() applies to all four extension tests.
                if (fileToView.exists() == true && (fileToView.getPath().endsWith(".com") || fileToView.getPath().endsWith(".bat") || fileToView.getPath().endsWith(".exe") || fileToView.getPath().endsWith(".jar"))) {
                    Runtime r = Runtime.getRuntime();
                    // The path is passed to exec whole, so spaces in it are kept.
                    Process p = r.exec(new String[] {fileToView.getPath()});
                    // The console waits for the launched program to exit before prompting again.
                    p.waitFor();
                    Main mn = new Main();
                    mn.takeControl();
                }

                // Any other regular file goes to the desktop's default application;
                // Desktop.getDesktop throws where the platform has no desktop support, and the
                // catch below turns that into a blank line and a new prompt.
                if (fileToView.isFile() == true) {
                    desktop = Desktop.getDesktop();
                    desktop.open(fileToView);
                    Main mn = new Main();
                    mn.takeControl();
                }

                if (fileToView.isDirectory() == true) {
                    System.out.println("Here's the list of files in this directory...");
                    // Only entry names are printed, not full paths, in the order File.list returns
                    // them.
                    for (String element : fileToView.list()) {
                        System.out.println(element);
                    }
                    Main mnn = new Main();
                    mnn.takeControl();
                }

                // A path that names nothing on disk gets a message rather than an exception.
                if (fileToView.exists() == false) {
                    System.out.println("File not found...");
                    Main mnnn = new Main();
                    mnnn.takeControl();
                }

            } 
            catch (Exception ee) {
                // Failures in vf are not reported; a blank line is printed and the prompt
                // restarts.
                System.out.println("\n");
                Main mn = new Main();
                mn.takeControl();
            }
        } 
        else {

            // Valid commands come here too when control returns to this frame (after a failed cf or
            // df, say); they only go back to the prompt.
            if (!cmd.matches("cf|cd|help|df|internet|add-ons")) {
            System.out.println(cmd + " is not a valid, or operable command...");
            }
            Main mn = new Main();
            mn.takeControl();

        }
    }
    catch (Exception e) {
        e.printStackTrace();
        }
}
    
    /**
     * Starts the first prompt; from then on the program runs inside nested takeControl calls.
     */
    public static void main(String[] args) {
        Main m = new Main();
        m.takeControl();
    }
    
}
