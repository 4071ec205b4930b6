/*
 * Buffers output lines in memory. put appends to the current line, new_line moves that line into
 * two lists of finished lines, and get_line, get_lines and display read those lists, while
 * put_line prints straight to standard output. A non-null buffer marks output as enabled, and
 * disable nulls all three fields so that writes are dropped and reads report no data.
 */
package com.taltalix.premia.runtime.functions;

import java.util.ArrayList;

public class dbms_output {
   /**
    * buffer is the unfinished line. buffer_list holds finished lines until get_line discards them,
    * while getline_list keeps them and serves reads once buffer_list is empty.
    */
   String buffer; ArrayList buffer_list; ArrayList getline_list;
   public dbms_output()
   { buffer_list=new ArrayList();
     getline_list=new ArrayList();
     buffer=new String();
   }
   /**
    * Recreates state only when disabled, so enabling twice keeps lines already buffered.
    */
   public void enable()
   { if (buffer==null)
     { buffer=new String();
       buffer_list=new ArrayList();
       getline_list=new ArrayList();
     }
   }
   public void disable()
   { 
       buffer=null;
       buffer_list=null;
       getline_list=null;
     
   }
   public void put(String str)
   { if (this.buffer!=null)
     {
        // String concatenation turns a null argument into the text "null", which display later
        // strips.
        buffer+=str;
     }
   }
   public void put_line(String str)
   { System.out.println(str);
       
   } 
   public ArrayList get_line()    
   { if (buffer!=null)
     { ArrayList list=new ArrayList();
       if (buffer_list.isEmpty())
       { if (getline_list.isEmpty()==false)
           list.add(getline_list.get(0)); 
       }
       else list.add(buffer_list.get(0));
       
       // Status is 1, with an empty string as the line, when no line was found, and 0 otherwise.
       if (list.isEmpty()==true)
       { list.add(new String());
         list.add(new Integer(1));
       }
       else list.add(new Integer(0));
       // Every pending line in buffer_list is discarded after one read, while getline_list is left
       // as is.
       buffer_list=new ArrayList();
       return list;
     }
     else
     { ArrayList list=new ArrayList();
       list.add(new String());      
       list.add(new Integer(1));
       return list;
     }
   }
   public ArrayList get_lines(double count)
   { if (buffer!=null)
     { ArrayList list=new ArrayList(); ArrayList temp=new ArrayList();
       int i=0,j;
       if (buffer_list.isEmpty()==false)
       { for (i=0;i<count && i<buffer_list.size();i++)
           temp.add(buffer_list.get(i));
       }
       else
       { for (i=0;i<count && i<getline_list.size();i++)
           temp.add(getline_list.get(i));
       }
       list.add(temp);
       for (j=0;j<i;j++)
       { if (buffer_list.isEmpty()==false && buffer_list.size()>j)
           buffer_list.remove(j);
         else
           getline_list.remove(j);
       }
       if(list.isEmpty()==true)
       { list.add(new ArrayList());
         list.add(new Integer(0));
       }
       // The Integer after the line list is how many lines were copied into it.
       list.add(new Integer(i));
       return list;
     }
     else
     { ArrayList list=new ArrayList();
       list.add(new ArrayList());
       list.add(new Integer(0));
       return list;
     }    
   }
   public void new_line()
   { if (buffer!=null)
     { buffer_list.add(buffer);
       getline_list.add(buffer);
       if (getline_list.size()>buffer_list.size())
       { int i=0;
         while(getline_list.size()==buffer_list.size())
         { getline_list.remove(i); i++;}
       }
       buffer=new String();
     }
   }
   public void display()
   { if (buffer_list!=null)
     { for (int i=0;i<buffer_list.size();i++)
       { if (((String)buffer_list.get(i)).equals("null"))
           System.out.println("\n");
         else if (((String)buffer_list.get(i)).equals(""))
            ;
         else if (((String)buffer_list.get(i)).indexOf("null")!=-1)
         { String str=(String)buffer_list.get(i);
           str=str.replaceAll("null","");
           System.out.println(str);
         }
   
         else System.out.println(buffer_list.get(i));
       }
     }
   }
}
